/*
 * Shows the shared dialog and reports third-party login data with code 10, then binds through
 * LoginHelper.bindByThirdPartyAlt or, when showThird is true, through the center manager.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginHelper
import com.obrelin.provider.common.ProviderConstant

suspend fun SdkManagerApi.thirdLoginBind10(
    showThird:Boolean?,
    api: SdkManagerApi,
    typeStr:String?,
    isRef:Boolean
){
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(10)
    // A null showThird is treated the same as false.
    if(showThird == null || !showThird){
        LoginHelper.bindByThirdPartyAlt(isRef,typeStr)
    } else{
        // If centerManager is null, or thirdBind yields null, the elvis falls back to the same
        // LoginHelper call.
        ProviderConstant.centerManager?.thirdBind(10,typeStr) ?: LoginHelper.bindByThirdPartyAlt(isRef,typeStr)
    }
}
