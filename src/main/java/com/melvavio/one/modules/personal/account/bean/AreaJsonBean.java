/*
 * Models one province from province.json for a cascading picker. The province implements
 * IPickerViewData so the picker library can show its name directly. Each CityBean gives a city
 * name and its list of district names as plain strings.
 */
package com.melvavio.one.modules.personal.account.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * province.json 中的一个省：省名、城市列表，每个城市带区县列表
 */
public class AreaJsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    // 选择器显示的文字
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
