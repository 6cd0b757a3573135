package com.selravan.kids.extra.net;

//getfencinglist

/**
 * "fencingid":"XXX",//电子围栏id
 * "fencingname":"XXX",//电子围栏名称
 * "fencingdesc":"XXX",//电子围栏描述
 * "centerLat":"XXX",//圆形中心点位置纬度
 * "centerLng":"XXX",//圆形中心点位置经度
 * "radius":100,  //圆形电子围栏半径
 * "width":10, //矩形电子围栏宽度
 * "height":10,//矩形电子围栏高度
 * "maptype":"XXX",//地图类型0：百度地图,1：腾讯地图,2：Google map,3：高德地图
 * "notice":1,//是否开启提醒（0：关闭，1开启）
 * "relationId":"XXX",//监护人和电子围栏关系表id
 */

public class FencingListResult {

    /**
     * address, fencingtype and semiFinished have no entry in the sample above.
     */
    public int maptype; // 地图类型0：百度地图,1：腾讯地图,2：Google map,3：高德地图
    public String address;
    public String fencingid; //电子围栏id
    public String fencingname; //电子围栏名称
    public String fencingdesc; // 电子围栏描述
    /**
     * Declared as double, while the sample above shows these values as quoted strings.
     */
    public double centerLat; //圆形中心点位置纬度
    public double centerLng; //圆形中心点位置经度
    public int radius; //圆形电子围栏半径
    public int width; //矩形电子围栏宽度
    public int height; //矩形电子围栏高度
    public int notice; //是否开启提醒（0：关闭，1开启）
    public String relationId; //监护人和电子围栏关系表id
    public int fencingtype;
    public boolean semiFinished;
}
