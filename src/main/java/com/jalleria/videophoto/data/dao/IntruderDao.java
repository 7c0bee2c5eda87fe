/*
 * Declares Single-returning operations on IntruderEntity records: fetch all as a list, insert one,
 * and delete any number at once.
 */
package com.jalleria.videophoto.data.dao;

import io.reactivex.Single;

import com.jalleria.videophoto.data.entity.IntruderEntity;

import java.util.List;

public interface IntruderDao {
    Single<List<IntruderEntity>> getAllIntruder();

    Single<Long> insert(IntruderEntity intruderEntity);

    Single<Integer> delete(IntruderEntity... intruderEntities);
}
