/*
 * Holds the fields of one payment request or result and converts them to and from a flat string
 * map. The map constructor sends each recognised key to its setter and keeps every other key in
 * the extra params map; toMap does the reverse, writing the fixed fields first and the extra
 * params after them. setResultCode also overwrites message for three codes, so setting both fields
 * depends on call order. applyPayInfo copies the type and attribute from a PayBase.
 */
package app.cache.loader;

import com.pay.base.PayBase;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are public and also have accessors, so a value can change without going through a
 * setter's null handling.
 */
public class PayParams {
    /** The name of the product code among the extra params. */
    public static final String PRODUCT_CODE = "productCode";

    /**
     * These defaults stay in place for any field the map constructor finds no key for.
     */
    public int version = 1;//获得版本
    public int payType = 0;//付款类型
    public int payAttribute = -1;//付款属性
    public int state = -1;
    public int count = 0;

    public String callbackUrl = "";
    public String title = "";
    /**
     * The default of -4 is outside the codes that setResultCode maps to a message.
     */
    public int resultCode = -4;
    public String description = "";
    public String message = "";//获得支付的消息
    public String merchantId = ""; //获得商家号

    public int channelType = 0;
    public float amount = 0.00f;
    public float rate = 1.0f;//费率
    public String signature = "";
    public String returnUrl = "";

    /**
     * Keys the constructor does not recognise end up here, and toMap copies them back out.
     */
    public HashMap<String, String> params = new HashMap<String, String>();//额外的系统字段

    public PayParams() {
    }

    /**
     * Each key is compared with decode results in a fixed order, and the first match wins; a key
     * that matches nothing goes to the extra params unchanged.
     */
    public PayParams(HashMap<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are dropped, so they are neither set nor kept as
            // extras.
            if (key == null || value == null) {
                continue;
            }

            // known keys go to their setters, all others into the extra params
            if (key.equals(StringDecryptor.decode(new byte[] {  }, 102))) {
                setSignature(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 247))) {
                // Numeric fields use parseInt or parseFloat, which throw NumberFormatException on
                // a malformed value and stop construction partway.
                setCount(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 221))) {
                setAmount(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 196))) {
                // HashMap iteration order is unspecified, so if the map also holds a result code
                // of -1, -2 or -3, that code's message may replace this one or be replaced by it.
                setMessage(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 160))) {
                setCallbackUrl(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 158))) {
                setTitle(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 150))) {
                setVersion(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 133))) {
                setChannelType(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[] {  }, 90))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 80))) {
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[] {  }, 72))) {
                setDescription(value);
            } else if (key.equals(StringDecryptor.decode(new byte[] {  }, 29))) {
                setRate(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {  }, 72))) {
                setReturnUrl(value);
            } else if (key.equals(StringDecryptor.decode(new byte[] {  }, 50))) {
                setState(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[] {  }, 126))) {
                setMerchantId(value);
            } else {
                // An empty-string key is kept here, but toMap skips it later.
                this.params.put(key, value);
            }
        }
    }

    /**
     * Builds a new map on each call, holding every fixed field as text and then the extra params,
     * and leaves the argument unchanged.
     */
    public static HashMap<String, String> toMap(final PayParams ad) {
        // The anonymous HashMap subclass fills itself in its initializer, which is why ad must be
        // final. A null title, description, merchant ID, signature or return URL is stored as a
        // null value.
        HashMap<String, String> map = new HashMap<String, String>() {
            {

                put(StringDecryptor.decode(new byte[] {  }, 45), String.valueOf(ad.getVersion()));
                put(StringDecoder.decode(new byte[] {  }, 175), String.valueOf(ad.getPayType()));
                put(StringDecoder.decode(new byte[] {  }, 163), String.valueOf(ad.getPayAttribute()));
                put(StringDecoder.decode(new byte[] {  }, 77), String.valueOf(ad.getState()));
                put(StringDecoder.decode(new byte[] {  }, 3), String.valueOf(ad.getCount()));

                put(StringDecryptor.decode(new byte[] {  }, 72), String.valueOf(ad.getCallbackUrl()));
                put(StringDecryptor.decode(new byte[] {  }, 235), ad.getTitle());
                put(StringDecoder.decode(new byte[] {  }, 168), String.valueOf(ad.getResultCode()));
                put(StringDecryptor.decode(new byte[] {  }, 172), ad.getDescription());
                put(StringDecoder.decode(new byte[] {  }, 184), String.valueOf(ad.getMessage()));
                put(StringDecoder.decode(new byte[] {  }, 70), ad.getMerchantId());
                put(StringDecoder.decode(new byte[] {  }, 181), String.valueOf(ad.getChannelType()));
                put(StringDecoder.decode(new byte[] {  }, 81), String.valueOf(ad.getAmount()));
                put(StringDecryptor.decode(new byte[] {  }, 167), String.valueOf(ad.getRate()));
                put(StringDecryptor.decode(new byte[] {  }, 70), ad.getSignature());
                put(StringDecoder.decode(new byte[] {  }, 151), ad.getReturnUrl());

            }
        };
        // Extras are added after the fixed fields, so an extra whose key equals a fixed field's
        // key replaces that field's value in the result.
        for (Map.Entry<String, String> entry : ad.getParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Unlike the constructor, this loop also skips empty keys.
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * Replaces payType and payAttribute together; payAttribute has no setter of its own.
     */
    public void applyPayInfo(PayBase payBase) {
        this.payType = payBase.getPayType();
        this.payAttribute = payBase.getPayAttribute();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null is stored as an empty string, so getDescription never returns null after this call.
     */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getDescription() {
        return description;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * The result code is always stored. Only -1, -2 and -3 also replace message, so for example -4
     * or 0 leaves the previous message in place.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        String message;
        if (resultCode == -1) {
            message = StringDecryptor.decode(new byte[] {  }, 105);
        } else if (resultCode == -2) {
            message = StringDecoder.decode(new byte[] {  }, 81);
        } else if (resultCode == -3) {
            message = StringDecryptor.decode(new byte[] {  }, 249);
        } else {
            // Returning here skips the assignment below, which keeps the existing message.
            return;
        }
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // A null is stored as an empty string.
        this.message = message == null ? "" : message;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        // A null is stored as an empty string, so toMap does not write a null merchant ID after
        // this call.
        this.merchantId = merchantId == null ? "" : merchantId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Returns the live map, so changes made through it show up in toMap and getPayData.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Null keys or values are accepted here, and toMap skips them.
     */
    public void putParam(String key, String value) {
        this.params.put(key, value);
    }

    /** The product code among the extra params, or null. */
    public String getProductCode() {
        // Returns null when no extra param has the PRODUCT_CODE key.
        return params.get(PRODUCT_CODE);
    }

    /** The extra params as JSON. */
    public String getPayData() {
        // Serialises only the extra params, not the fixed fields; the JSON is built fresh on each
        // call.
        return new org.json.JSONObject(params).toString();
    }
}
