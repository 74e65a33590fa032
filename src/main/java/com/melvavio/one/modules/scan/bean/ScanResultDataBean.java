/*
 * Carries the details of one scanned code and can be passed between pages as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: they must write and read the same fields
 * in the same order and with the same types, because a Parcel stores no field names. Each boolean
 * travels as a single byte. CREATOR is how the platform rebuilds the object on the receiving side.
 */
package com.melvavio.one.modules.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 码的详情, handed to the page of its type as a Parcelable extra.
 */
public class ScanResultDataBean implements Parcelable {
    private String account;
    private String code;
    private int userId;
    private boolean validate;
    private boolean activate;
    private int productId;
    private int propertyId;
    private String sourceUrl;
    private String url;
    private String goodsName;
    private String pic;
    private String nickName;
    private String purchaseUrl;
    /**
     * 首次查询时间, ms since 1970
     */
    private long firstTime;
    private int validateTimes;
    private String companyName;

    public String getAccount() {
        return account;
    }

    public String getCode() {
        return code;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isValidate() {
        return validate;
    }

    public boolean isActivate() {
        return activate;
    }

    public int getProductId() {
        return productId;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPic() {
        return pic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public int getValidateTimes() {
        return validateTimes;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Moving or adding a
     * field here without the same change there shifts every later value.
     */
    protected ScanResultDataBean(Parcel in) {
        account = in.readString();
        code = in.readString();
        userId = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        validate = in.readByte() != 0;
        activate = in.readByte() != 0;
        productId = in.readInt();
        propertyId = in.readInt();
        sourceUrl = in.readString();
        url = in.readString();
        goodsName = in.readString();
        pic = in.readString();
        nickName = in.readString();
        purchaseUrl = in.readString();
        // readLong must match writeLong. Reading this value as an int would misalign every field
        // after it.
        firstTime = in.readLong();
        validateTimes = in.readInt();
        companyName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(code);
        dest.writeInt(userId);
        // Each boolean is stored as byte 1 or 0, which the constructor reads back with != 0.
        dest.writeByte((byte) (validate ? 1 : 0));
        dest.writeByte((byte) (activate ? 1 : 0));
        dest.writeInt(productId);
        dest.writeInt(propertyId);
        dest.writeString(sourceUrl);
        dest.writeString(url);
        dest.writeString(goodsName);
        dest.writeString(pic);
        dest.writeString(nickName);
        dest.writeString(purchaseUrl);
        dest.writeLong(firstTime);
        dest.writeInt(validateTimes);
        dest.writeString(companyName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * The platform finds this field by name when unparcelling, so it must stay public static final
     * and keep the name CREATOR.
     */
    public static final Creator<ScanResultDataBean> CREATOR = new Creator<ScanResultDataBean>() {
        @Override
        public ScanResultDataBean createFromParcel(Parcel in) {
            return new ScanResultDataBean(in);
        }

        @Override
        public ScanResultDataBean[] newArray(int size) {
            // Only creates an empty array of the requested size for the platform to fill.
            return new ScanResultDataBean[size];
        }
    };
}
