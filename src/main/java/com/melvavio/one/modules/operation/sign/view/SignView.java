/*
 * A BaseView that additionally hands over its parameters as a string-keyed map.
 */
package com.melvavio.one.modules.operation.sign.view;

import com.melvavio.one.base.view.BaseView;

import java.util.Map;

public interface SignView extends BaseView {
    Map<String, Object> getSignParams();
}
