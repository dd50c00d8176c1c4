/*
 * Shows the shared dialog and reports code 8, then binds via LoginHelper.bindByThirdParty unless
 * showThird is true.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginHelper
import com.obrelin.provider.common.ProviderConstant

suspend fun SdkManagerApi.thirdLoginBind8(
    showThird:Boolean?,
    api: SdkManagerApi,
    typeStr:String?,
    isRef:Boolean
){
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(8)
    // Null or false showThird skips the center manager entirely.
    if(showThird == null || !showThird){
        LoginHelper.bindByThirdParty(isRef,typeStr)
    } else{
        // A missing centerManager, or a null thirdBind result, falls back to
        // LoginHelper.bindByThirdParty.
        ProviderConstant.centerManager?.thirdBind(8,typeStr) ?: LoginHelper.bindByThirdParty(isRef,typeStr)
    }
}
