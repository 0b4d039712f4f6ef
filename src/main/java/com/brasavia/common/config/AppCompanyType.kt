/*
 * Company brands that a channel can map to through AppChannel.companyType.
 */
package com.brasavia.common.config

/**
 *公司品牌
 */
enum class AppCompanyType{
    DrabeLia,
    Telit,
    Jlwx,
    Nwfs,
    Gzdjg;
}
