/*
 * Declares Single-returning operations on AuthEntity records: count, create, update, fetch the
 * first, and look one up by password.
 */
package com.jalleria.videophoto.data.dao;

import io.reactivex.Single;

import com.jalleria.videophoto.data.entity.AuthEntity;

public interface AuthDao {

    Single<Integer> countUser();

    Single<Long> createUser(AuthEntity authEntity);

    Single<Integer> updateUser(AuthEntity authEntity);

    Single<AuthEntity> getBasicUserInfo();

    Single<AuthEntity> login(String pass);

}
