/*
 * View contract for screens that receive a list of integer ids through showIds.
 */
package com.melvavio.one.modules.brandzone.view;

import com.melvavio.one.base.view.BaseView;

import java.util.ArrayList;

public interface BrandZoneIdsView extends BaseView {
    void showIds(ArrayList<Integer> ids);
}
