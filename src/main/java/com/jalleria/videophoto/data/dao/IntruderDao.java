package com.jalleria.videophoto.data.dao;

import V9.h_2;

import com.jalleria.videophoto.data.entity.IntruderEntity;

import java.util.List;

public interface IntruderDao {
    h_2<List<IntruderEntity>> getAllIntruder();

    h_2<Long> insert(IntruderEntity intruderEntity);

    h_2<Integer> delete(IntruderEntity... intruderEntities);
}
