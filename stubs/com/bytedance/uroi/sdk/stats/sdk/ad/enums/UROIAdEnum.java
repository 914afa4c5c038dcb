// Stand-in for ByteDance's UROI ad-attribution SDK: its enums, as the app names them.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum Operate { ad_show, ad_click }

    public enum ADN { bytedance_pangle, gdt, baidu, other }

    public enum UnionType { unknown_price, waterfall_target }
}
