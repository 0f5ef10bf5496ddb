/*
 * Hands back the given MemberCenterServiceImpl unchanged, typed as MemberRepository; it is an
 * upcast, not a copy.
 */
package com.braranor.memberCenter.di.module

import com.braranor.memberCenter.repository.MemberRepository
import com.braranor.memberCenter.di.MemberCenterServiceImpl

class MemberServiceCaster {
    fun toShopInfoService(memberServiceImp: MemberCenterServiceImpl): MemberRepository {
        return memberServiceImp
    }
}
