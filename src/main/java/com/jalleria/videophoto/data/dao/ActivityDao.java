/*
 * Declares Single-returning operations on ActivityEntity records: create one, update one, and
 * fetch one.
 */
package com.jalleria.videophoto.data.dao;

import io.reactivex.Single;

import com.jalleria.videophoto.data.entity.ActivityEntity;

public interface ActivityDao {

    Single<Long> createActivity(ActivityEntity activityEntity);

    Single<Integer> updateActivity(ActivityEntity activityEntity);

    Single<ActivityEntity> getActivity();

}
