/*
 * Plain holder for one content card as the server delivers it, with no behavior of its own.
 * ElementInfo.converte passes it, with its EXSignGroupsInfo, to CardInfo.convert to build the card
 * the rows display.
 */
package com.lib.data.table;

import java.util.List;

public class EXCardInfo {
    public String title;
    public String programInfo;
    public String gifUrl;
    public String restUri;
    public String imgUrl;
    public String sid;
    public String linkValue;// 链接值
    public int linkType; // 链接类型
    public String packageName;// 应用包名
    public String jumpParameter;
    public String contentType;
    public String subContentType;
    public int titleType; //标题开关    1:开    0:关闭
    public String dataType; //数据类型
    public String styleType; // 气泡展示类型
    public String tag;
    public String selectSid;// 短剧选集ID
    public String score;
    public String parentSid;// 短剧父ID
    public String prefectureCode;// 推荐专区的prefectureCode
    public String tableCode;
    public String elementCode;
    public String clickUrl;// 跳转链接
    public String recommandInfo;// 副标题
    public String subType;// 来源
    public List<EXPosterImgInfo> posterImg;
    public int sign;
    public int updateInfoType;// 更新信息开关    "1"：开   "0"：关闭
    public int autoRefresh;

}
