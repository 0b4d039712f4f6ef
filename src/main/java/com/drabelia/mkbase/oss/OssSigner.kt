/*
 * Signs request content locally with the key pair held in OssHelper's companion. OssHelper uses it
 * only when no security token is given.
 */
package com.drabelia.mkbase.oss

import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils

class OssSigner: OSSCustomSignerCredentialProvider() {
    /**
     * @param content 需要签名的原始内容
     * @return 用密钥进行签名的字符串内容
     */
    override fun signContent(content: String): String {
        return OSSUtils.sign(
            OssHelper.accessKeyId,
            OssHelper.accessKeySecret,
            content
        )
    }
}
