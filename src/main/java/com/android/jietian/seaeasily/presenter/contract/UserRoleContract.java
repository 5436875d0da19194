/*
 * Declares the view callbacks for the user's roles: the UserRole list once loaded, or an error
 * message string otherwise.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.UserRole;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: UserRoleContract <br>
 * Description: 获得该用户在平台上对应的角色列表
 */
public interface UserRoleContract {

    interface View2 extends Marker2 {
        void onUserRolesLoaded(List<UserRole> userRoles);
        void onItemClick2(String errorMessage);
    }
}
