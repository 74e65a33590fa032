/*
 * Holds a delivery address split into province, city and district, plus the street line, phone and
 * contact name. Unlike most beans here it has setters, so it can be filled from a form and sent as
 * well as read. Values are stored exactly as given, with no checks.
 */
package com.melvavio.one.modules.personal.account.bean;

/**
 * 收货地址
 */
public class AddressBean {
    private String province;
    private String city;
    private String district;
    private String address;
    private String phone;
    private String contact;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
