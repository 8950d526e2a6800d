/*
 * Request body pairing a list of image strings with one feature string, set only through the
 * constructor.
 */
package com.pelnevik.building.labor.data.api;

import java.util.List;

public class ApiDetectUpload {
    private List<String> images;
    private String feature;

    public ApiDetectUpload(List<String> images, String feature) {
        this.images = images;
        this.feature = feature;
    }
}
