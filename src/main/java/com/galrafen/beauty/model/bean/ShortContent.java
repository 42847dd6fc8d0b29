/*
 * Models a short shared post with its author, images, product list, tags, counts and follow state,
 * serving it as Favorable, Parcelable and UniqueId. Follow state lives in two forms, the string
 * is_followed and the boolean isfollow. isFav reads the string first, and setIsFollow writes both
 * so that they agree. isMine compares u_id with the id from Interactor_user_local. writeToParcel
 * and the Parcel constructor move all fields in the same order, lists included.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.model.Favorable;

import java.util.List;

public class ShortContent implements Favorable, Parcelable, UniqueId {
    public List<SizeImageUrl> t_img_list;
    public String product_count;//商品个数
    public String content;
    public String u_headimg;
    public String u_sign;
    public String u_username;

    public List<ItemInfo> product_list;//商品列表
    public List<String> tags;//标签列表，#话题
    public String recommend_type;
    public String u_id;
    public String target_id;//帖子id
    public String t_push_time;//时间戳
    public String source_tips;
    public String like_count;
    public String comment_count;
    public String u_isdaren;//1为达人
    public String ud_id;
    public String ud_desc;
    public String cir_id;
    public String is_followed;//当前用户是否喜欢该分享，0否，1是
    public String u_is_follow;//1 关注了该用户
    public String fold_flag;//是否折叠， 1为折叠

    public boolean isfollow;
    public boolean isFollowedJustNow = false;//当前是否刚刚关注结束

    /**
     * The emptiness check matters: without it, an empty local id would equal an empty u_id and
     * mark the post as the user's. A null u_id simply yields false.
     */
    public boolean isMine() {
        String myUid = Interactor_user_local.getUserId();
        return !TextUtils.isEmpty(myUid) && myUid.equals(u_id);
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text reads as not following.
     */
    public boolean isFollowUser() {
        return "1".equals(u_is_follow);
    }

    /**
     * Returns the t_imgurl of the first image. When t_img_list is null or empty, or its first
     * entry is null, the exception is caught, its trace printed and "" returned. A first entry
     * whose t_imgurl is null gives null.
     */
    public String getImageUrl() {
        String imgUrl = "";
        try {
            imgUrl = t_img_list.get(0).t_imgurl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    @Override
    public String getFavId() {
        return ShortContent.this.target_id;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * A non-empty is_followed decides alone: "1" is true and anything else is false, even if
     * isfollow is true. Only when is_followed is null or empty does isfollow count. For example,
     * is_followed "0" with isfollow true gives false.
     */
    @Override
    public boolean isFav() {
        if (!TextUtils.isEmpty(is_followed)) {
            return "1".equals(is_followed);
        } else {
            return isfollow;
        }
    }

    public ShortContent() {

    }

    /**
     * Reads in writeToParcel's exact order, decoding isfollow and isFollowedJustNow from bytes
     * (non-zero is true). The lists are rebuilt through SizeImageUrl.CREATOR, ItemInfo.CREATOR and
     * createStringArrayList.
     */
    protected ShortContent(Parcel in) {
        recommend_type = in.readString();
        u_id = in.readString();
        target_id = in.readString();
        t_push_time = in.readString();
        content = in.readString();
        source_tips = in.readString();
        like_count = in.readString();
        comment_count = in.readString();
        u_username = in.readString();
        u_headimg = in.readString();
        u_sign = in.readString();
        u_isdaren = in.readString();
        ud_id = in.readString();
        ud_desc = in.readString();
        cir_id = in.readString();
        is_followed = in.readString();
        isfollow = in.readByte() != 0;
        u_is_follow = in.readString();
        product_count = in.readString();
        fold_flag = in.readString();
        t_img_list = in.createTypedArrayList(SizeImageUrl.CREATOR);
        product_list = in.createTypedArrayList(ItemInfo.CREATOR);
        tags = in.createStringArrayList();
        isFollowedJustNow = in.readByte() != 0;
    }

    public static final Creator<ShortContent> CREATOR = new Creator<ShortContent>() {
        @Override
        public ShortContent createFromParcel(Parcel source) {
            return new ShortContent(source);
        }

        @Override
        public ShortContent[] newArray(int size) {
            return new ShortContent[size];
        }
    };

    @Override
    public long getUniqueId() {
        return Util_str.parseLong(target_id);
    }

    public boolean isFoldItems() {
        return "1".equals(fold_flag);
    }

    public void setUserIsFollow(boolean isFollow) {
        this.u_is_follow = isFollow ? "1" : "0";
    }

    /**
     * Updates the boolean and the string together, so isFav gives the same answer whichever field
     * it consults.
     */
    public void setIsFollow(boolean isFollow) {
        this.isfollow = isFollow;
        this.is_followed = isfollow ? "1" : "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the contract with the Parcel constructor: booleans go out as single
     * bytes, and lists go out through writeTypedList and writeStringList. Any change must be
     * mirrored at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recommend_type);
        dest.writeString(this.u_id);
        dest.writeString(this.target_id);
        dest.writeString(this.t_push_time);
        dest.writeString(this.content);
        dest.writeString(this.source_tips);
        dest.writeString(this.like_count);
        dest.writeString(this.comment_count);
        dest.writeString(this.u_username);
        dest.writeString(this.u_headimg);
        dest.writeString(this.u_sign);
        dest.writeString(this.u_isdaren);
        dest.writeString(this.ud_id);
        dest.writeString(this.ud_desc);
        dest.writeString(this.cir_id);
        dest.writeString(this.is_followed);
        dest.writeByte(this.isfollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.u_is_follow);
        dest.writeString(this.product_count);
        dest.writeString(this.fold_flag);
        dest.writeTypedList(t_img_list);
        dest.writeTypedList(product_list);
        dest.writeStringList(this.tags);
        dest.writeByte(this.isFollowedJustNow ? (byte) 1 : (byte) 0);
    }
}
