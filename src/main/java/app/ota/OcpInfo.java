/*
 * Holds one update package entry from the update check response, with every field a string that
 * defaults to empty.
 */
package app.ota;

/**
 *升级包信息
 */
public class OcpInfo {
    public String channelCode="";
    public String applyName="";
    public String versionCode="";
    public String downloadAddress="";
    public String md5="";
    public String manufacturerName="";
    public String defaultName="";
    public String releaseStatus="";
    public String remark="";

    @Override
    public String toString() {
        // Debug text of all fields; the label reads Ocpinfo, with a different case from the class
        // name, which matters when searching logs.
        return "Ocpinfo{" +
                "channelCode='" + channelCode + '\'' +
                ", applyName='" + applyName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", downloadAddress='" + downloadAddress + '\'' +
                ", md5='" + md5 + '\'' +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", defaultName='" + defaultName + '\'' +
                ", releaseStatus='" + releaseStatus + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
