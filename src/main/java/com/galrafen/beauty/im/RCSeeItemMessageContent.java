/*
 * Chat message content that carries an item's details under the "RC:SeeItemMsg" tag. It is built
 * from an ItemInfo for sending, encoded as UTF-8 JSON by encode, rebuilt from those bytes by the
 * byte[] constructor, and passed through a Parcel by writeToParcel, the Parcel constructor and
 * CREATOR. getData turns it back into an ItemInfo. The JSON and the parcel carry the same ten
 * fields: the JSON keys match the field names, and the parcel depends on the read order matching
 * the write order.
 */
package com.galrafen.beauty.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrafen.beauty.model.bean.ItemInfo;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:SeeItemMsg", flag = 3)
public class RCSeeItemMessageContent extends MessageContent {

    public String itemId;
    public String itemBrand;
    public String itemImageUrl;
    public String itemBuyUrl;
    public String itemPrice;
    public String itemOriginalPrice;
    public String itemShipArea;
    public String itemOwnerUserId;
    public boolean itemPreSKU;
    /**
     * Not taken from ItemInfo; it starts false for new content and is otherwise read from the JSON
     * or the parcel.
     */
    public boolean itemIsSend;

    public RCSeeItemMessageContent(ItemInfo itemInfo) {
        this.itemId = itemInfo.item_id;
        this.itemBrand = itemInfo.getBrand_name();
        this.itemImageUrl = itemInfo.getItem_imgurl();
        this.itemBuyUrl = itemInfo.getbuyUrl();
        this.itemPrice = itemInfo.getPrice();
        this.itemOriginalPrice = itemInfo.ori_price;
        this.itemShipArea = itemInfo.getShip_country();
        this.itemOwnerUserId = itemInfo.seller_uid;
        // Calling equals on the literal makes a null prepare_sku give false instead of throwing;
        // only exactly "1" gives true.
        this.itemPreSKU = "1".equals(itemInfo.prepare_sku);
        this.itemIsSend = false;
    }

    public ItemInfo getData() {
        // itemIsSend is not carried into the ItemInfo.
        return new ItemInfo(itemId, itemBrand, itemImageUrl, itemBuyUrl, itemPrice, itemOriginalPrice, itemShipArea, itemOwnerUserId, itemPreSKU);
    }

    public RCSeeItemMessageContent(byte[] data) {
        try {
            // Missing keys give "" from optString and false from optBoolean; malformed JSON is
            // caught and leaves the fields null and false.
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            this.itemId = jsonObject.optString("itemId");
            this.itemBrand = jsonObject.optString("itemBrand");
            this.itemImageUrl = jsonObject.optString("itemImageUrl");
            this.itemBuyUrl = jsonObject.optString("itemBuyUrl");
            String itemPrice = jsonObject.optString("itemPrice");
            // When the price contains the yen sign, the first character is dropped, e.g. "￥128"
            // becomes "128".
            if (itemPrice.contains("￥")) {
                this.itemPrice = itemPrice.substring(1, itemPrice.length());
            } else {
                this.itemPrice = itemPrice;
            }
            this.itemOriginalPrice = jsonObject.optString("itemOriginalPrice");
            this.itemShipArea = jsonObject.optString("itemShipArea");
            this.itemOwnerUserId = jsonObject.optString("itemOwnerUserId");
            this.itemPreSKU = jsonObject.optBoolean("itemPreSKU");
            this.itemIsSend = jsonObject.optBoolean("itemIsSend");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // org.json's put with a null value removes the key, so a null field is left out of the
            // JSON and decodes back as "".
            jsonObject.put("itemId", this.itemId);
            jsonObject.put("itemBrand", this.itemBrand);
            jsonObject.put("itemImageUrl", this.itemImageUrl);
            jsonObject.put("itemBuyUrl", this.itemBuyUrl);
            jsonObject.put("itemPrice", this.itemPrice);
            jsonObject.put("itemOriginalPrice", this.itemOriginalPrice);
            jsonObject.put("itemShipArea", this.itemShipArea);
            jsonObject.put("itemOwnerUserId", this.itemOwnerUserId);
            jsonObject.put("itemPreSKU", this.itemPreSKU);
            jsonObject.put("itemIsSend", this.itemIsSend);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON or getting its bytes fails.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.itemBrand);
        dest.writeString(this.itemImageUrl);
        dest.writeString(this.itemBuyUrl);
        dest.writeString(this.itemPrice);
        dest.writeString(this.itemOriginalPrice);
        dest.writeString(this.itemShipArea);
        dest.writeString(this.itemOwnerUserId);
        // Each boolean is written as one byte and read back as true when it is nonzero.
        dest.writeByte(this.itemPreSKU ? (byte) 1 : (byte) 0);
        dest.writeByte(this.itemIsSend ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected RCSeeItemMessageContent(Parcel in) {
        this.itemId = in.readString();
        this.itemBrand = in.readString();
        this.itemImageUrl = in.readString();
        this.itemBuyUrl = in.readString();
        this.itemPrice = in.readString();
        this.itemOriginalPrice = in.readString();
        this.itemShipArea = in.readString();
        this.itemOwnerUserId = in.readString();
        this.itemPreSKU = in.readByte() != 0;
        this.itemIsSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RCSeeItemMessageContent> CREATOR = new Parcelable.Creator<RCSeeItemMessageContent>() {
        @Override
        public RCSeeItemMessageContent createFromParcel(Parcel source) {
            return new RCSeeItemMessageContent(source);
        }

        @Override
        public RCSeeItemMessageContent[] newArray(int size) {
            return new RCSeeItemMessageContent[size];
        }
    };
}
