/*
 * Collects one ad event's fields into a JSONObject through a fluent builder, and toJson returns
 * that object. Each setter writes one fixed snake_case key. Enum values are stored by their
 * constant name, and setting a key twice keeps the last value.
 */
package unnamed;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

import org.json.JSONException;
import org.json.JSONObject;

/** One ad event for the UROI ad-attribution service. */
public class UroiAdEvent {
    private final JSONObject fields;

    private UroiAdEvent(JSONObject fields) {
        this.fields = fields;
    }

    public JSONObject toJson() {
        return fields;
    }

    public static class Builder {
        private final JSONObject fields = new JSONObject();

        /**
         * A failed put is printed and skipped so the chain goes on. With org.json, a null value
         * removes the key instead of storing null.
         */
        private Builder put(String key, Object value) {
            try {
                fields.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder productId(String productId) {
            return put("product_id", productId);
        }

        public Builder operate(UROIAdEnum.Operate operate) {
            // name() on a null enum throws a NullPointerException; the adn and unionType setters
            // behave the same way.
            return put("operate", operate.name());
        }

        public Builder adn(UROIAdEnum.ADN adn) {
            return put("adn", adn.name());
        }

        public Builder show(boolean show) {
            return put("show", show);
        }

        public Builder from(String from) {
            return put("from", from);
        }

        public Builder sdkVersion(String sdkVersion) {
            return put("sdk_version", sdkVersion);
        }

        public Builder ritMd5(String ritMd5) {
            return put("rit_md5", ritMd5);
        }

        public Builder unionType(UROIAdEnum.UnionType unionType) {
            return put("union_type", unionType.name());
        }

        public Builder ecpm(String ecpm) {
            return put("ecpm", ecpm);
        }

        /**
         * The built event holds the builder's own JSONObject, so a setter called on this builder
         * after build also shows in that event's toJson.
         */
        public UroiAdEvent build() {
            return new UroiAdEvent(fields);
        }
    }
}
