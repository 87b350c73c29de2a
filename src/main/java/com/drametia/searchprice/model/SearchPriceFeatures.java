/*
 * Collects named search features, each with an array of values, in a tuple collection that is
 * created on the first addFeature call.
 */
package com.drametia.searchprice.model;

import com.drametia.support.tuple.Tuples;

/**
 * 搜索特征
 */
public class SearchPriceFeatures {
    /**
     * 特征集
     */
    private Tuples<String, String[]> features;

    public void addFeature(String feature, String[] featureValues) {
        if (features == null) {
            features = Tuples.create();
        }
        features.add(feature, featureValues);
    }

    /**
     * Returns null until addFeature has been called at least once.
     */
    public Tuples<String, String[]> getFeatures() {
        return features;
    }
}
