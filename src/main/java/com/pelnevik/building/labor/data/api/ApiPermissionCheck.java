/*
 * Request body listing permission codes to check; the single-code constructor wraps its code in an
 * immutable one-element list.
 */
package com.pelnevik.building.labor.data.api;

import java.util.Collections;
import java.util.List;

public class ApiPermissionCheck {
    public List<String> codeList;

    public ApiPermissionCheck(List<String> codeList) {
        this.codeList = codeList;
    }

    public ApiPermissionCheck(String code) {
        this.codeList = Collections.singletonList(code);
    }
}
