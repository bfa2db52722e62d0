/*
 * Looks up a device IMEI by asking a fixed list of handset system property names in order.
 */
package unnamed;

public final class DeviceId {
    public static String[] cache = new String[1];

    public static String getImei() {
        String imei;
        // The first non-null property wins, so a value under an earlier name hides any later one.
        // When none is set, the fixed fallback string is returned, never null.
        if ((imei = System.getProperty("phone.imei")) == null) {
            if ((imei = System.getProperty("com.nokia.IMEI")) == null) {
                if ((imei = System.getProperty("com.nokia.mid.imei")) == null) {
                    if ((imei = System.getProperty("com.sonyericsson.imei")) == null) {
                        if ((imei = System.getProperty("IMEI")) == null) {
                            if ((imei = System.getProperty("com.motorola.IMEI")) == null) {
                                if ((imei = System.getProperty("com.samsung.imei")) == null) {
                                    if ((imei = System.getProperty("com.siemens.imei")) == null) {
                                        imei = "shddNoImei";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return imei;
    }
}
