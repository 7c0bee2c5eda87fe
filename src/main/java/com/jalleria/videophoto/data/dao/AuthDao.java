package com.jalleria.videophoto.data.dao;

import V9.h_2;

import com.jalleria.videophoto.data.entity.AuthEntity;

public interface AuthDao {

    h_2<Integer> countUser();

    h_2<Long> createUser(AuthEntity authEntity);

    h_2<Integer> updateUser(AuthEntity authEntity);

    h_2<AuthEntity> getBasicUserInfo();

    h_2<AuthEntity> login(String pass);

}
