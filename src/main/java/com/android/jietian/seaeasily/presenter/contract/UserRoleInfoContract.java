/*
 * Declares the view callbacks for one role's details: the UserRoleInfo once loaded, or an error
 * message as a string.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.UserRoleInfo;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: UserRoleInfoContract <br>
 * Description: 根据该用户的en_id、角色id获得角色的用户信息和具体角色信息
 */
public interface UserRoleInfoContract {

    interface View2 extends Marker2 {
        void onUserRoleInfoLoaded(UserRoleInfo userRoleInfo);
        void onItemClick2(String errorMessage);
    }
}
