/*
 * Persists login results into SharedPrefs under fixed string keys, so other code can read session
 * values without keeping the response objects. saveUserInfo and saveCateringUserInfo write
 * overlapping keys such as token, merchant and branch ids, secret and permissions, so whichever
 * runs last wins for those keys. Passing null writes empty strings to most keys.
 */
package com.braranor.usercenter.session

import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.data.protocol.LoginReq
import com.braranor.usercenter.data.protocol.UserInfo
import com.braranor.usercenter.data.protocol.UserInfoForCatering

object UserSession {

    /**
     * Saves [UserInfo] data to SharedPrefs.
     */
    fun saveUserInfo(info: UserInfo?) {
        // A null info or a null field is stored as "", so readers see an empty string rather than
        // a missing key.
        SharedPrefs.putString("SP_TOKEN", info?.token ?: "")
        SharedPrefs.putString("SP_MERID", info?.merId ?: "")
        SharedPrefs.putString("SP_BARID", info?.braId ?: "")
        SharedPrefs.putString("SP_RECEIVE_PAY_URL", info?.linkPaymentUrl ?: "")
        // The logo is written only when info is non-null, so a null info leaves the previous logo
        // in place while the other keys are blanked.
        info?.let { SharedPrefs.putString("SP_BRA_LOGO", it.braLogo) }
        SharedPrefs.putString("SP_APP_SECRET", info?.appSecret ?: "")
        SharedPrefs.putString("SP_NOTIFYURL", info?.payNotifyUrl ?: "")
        SharedPrefs.putString("SP_BRATEL", info?.braTel ?: "")
        SharedPrefs.putString("SP_BRAADDR", info?.braAddr ?: "")
        SharedPrefs.putString("SP_CONTACT", info?.braConter ?: "")
        SharedPrefs.putString("SP_BRAESHOP", info?.braShopUrl ?: "")
        SharedPrefs.putString("SP_MER_ADMIN_URL", info?.merAdminWebUrl ?: "")
        SharedPrefs.putString("SP_USERID", info?.userId ?: "")
        SharedPrefs.putString("SP_MEMBER_NUM", info?.memberNumber ?: "")
        SharedPrefs.putString("SP_MER_NAME", info?.merName ?: "")
        SharedPrefs.putString("SP_MER_EMAIL", info?.merEmail ?: "")
        // Permission lists are stored as fastjson JSON text, and a null info stores "".
        SharedPrefs.putString("SP_USER_PERMISSION", if (info != null) JSON.toJSONString(info.permissionVoList) else "")
        SharedPrefs.putString("SP_PACKAGE_PERMISSION", if (info != null) JSON.toJSONString(info.packagePermissionList) else "")
    }

    /**
     * Saves [UserInfoForCatering] data to SharedPrefs.
     */
    fun saveCateringUserInfo(catering: UserInfoForCatering?) {
        SharedPrefs.putString("SP_TOKEN", catering?.token ?: "")
        SharedPrefs.putString("SP_MERID", catering?.merId ?: "")
        SharedPrefs.putString("SP_BARID", catering?.braId ?: "")
        catering?.let { SharedPrefs.putString("SP_BRA_LOGO", it.logo) }
        SharedPrefs.putString("SP_APP_SECRET", catering?.appSecret ?: "")
        SharedPrefs.putString("SP_NOTIFYURL", catering?.payNotifyUrl ?: "")
        SharedPrefs.putString("SP_USRROLEID", catering?.usrRoleId ?: "")
        SharedPrefs.putString("SP_USER_ID", catering?.userId ?: "")
        SharedPrefs.putString("SP_MER_NAME", catering?.merName ?: "")

        // Only the first role's permission list is kept. A null or empty role list, or a null list
        // on the first role, stores "".
        val roleList = catering?.userRoleList
        if (!roleList.isNullOrEmpty() && roleList[0].permissionList != null) {
            SharedPrefs.putString("SP_USER_PERMISSION", JSON.toJSONString(roleList[0].permissionList))
        } else {
            SharedPrefs.putString("SP_USER_PERMISSION", "")
        }

        // A null catering or a null isEatFirst defaults to true.
        SharedPrefs.putBoolean("is_first_eat", catering?.isEatFirst ?: true)
        // typeCode ?: false makes a null typeCode compare "0004" with false, which gives false;
        // only a typeCode equal to "0004" stores true.
        SharedPrefs.putBoolean("SP_IS_FREE_PACKAGE", "0004" == (catering?.typeCode ?: false))
    }

    /**
     * Saves [LoginReq] data to SharedPrefs.
     */
    fun saveLoginRequest(req: LoginReq?) {
        // A null req blanks all four credential keys.
        SharedPrefs.putString("SP_MERUSR", req?.merUsr ?: "")
        SharedPrefs.putString("SP_BRANO", req?.braNo ?: "")
        SharedPrefs.putString("SP_USERNO", req?.userNo ?: "")
        SharedPrefs.putString("SP_PASSWORD", req?.password ?: "")
    }
}
