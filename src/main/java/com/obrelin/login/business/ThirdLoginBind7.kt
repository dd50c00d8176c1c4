/*
 * Same flow as the code 10 bind, but it reports code 7 and falls back to
 * LoginHelper.bindByThirdPartyAlt2.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginHelper
import com.obrelin.provider.common.ProviderConstant

suspend fun SdkManagerApi.thirdLoginBind7(
    showThird:Boolean?,
    api: SdkManagerApi,
    typeStr:String?,
    isRef:Boolean
){
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(7)
    // A null showThird takes the direct LoginHelper path, like false.
    if(showThird == null || !showThird){
        LoginHelper.bindByThirdPartyAlt2(isRef,typeStr)
    } else{
        // The elvis reruns the LoginHelper bind when centerManager or its thirdBind result is
        // null.
        ProviderConstant.centerManager?.thirdBind(7,typeStr) ?: LoginHelper.bindByThirdPartyAlt2(isRef,typeStr)
    }
}
