/*
 * Android tests that exercise UserDao with the test context: one adds a User with a name set, and
 * the other fetches the user stored under key 1.
 */
package com.zentania.xifan.db.spl_helper;

import android.test.AndroidTestCase;

import com.zentania.xifan.db.spl_bean.User;
import com.zentania.xifan.db.spl_dao.UserDao;

/**
 * <p> 数据库管理orm增删改查 </P>
 */
public class OrmLiteDbTest extends AndroidTestCase {
    /**
     * 添加用户
     */
    public void testAddUser(){
        User u = new User();
        u.setName("王小明");
        new UserDao(getContext()).add(u);
    }

    /**
     * 根据用户编号（标记）找出用户并且返回
     * @return
     */
    public User testGetUser(){
        return new UserDao(getContext()).get(1);
    }
}
