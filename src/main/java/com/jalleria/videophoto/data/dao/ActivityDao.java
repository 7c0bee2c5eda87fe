package com.jalleria.videophoto.data.dao;

import V9.h_2;

import com.jalleria.videophoto.data.entity.ActivityEntity;

public interface ActivityDao {

    h_2<Long> createActivity(ActivityEntity activityEntity);

    h_2<Integer> updateActivity(ActivityEntity activityEntity);

    h_2<ActivityEntity> getActivity();

}
