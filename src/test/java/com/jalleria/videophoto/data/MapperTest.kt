/*
 * Checks the mapping functions between database entities and models in plain JVM tests, without
 * Robolectric. A round trip from AuthModel to entity and back shows which fields change and which
 * do not. It also checks that nulls in entity fields come back as defaults in the models.
 */
package com.jalleria.videophoto.data

import com.jalleria.videophoto.data.entity.ActivityEntity
import com.jalleria.videophoto.data.entity.IntruderEntity
import com.jalleria.videophoto.data.mapper.convertToEntity
import com.jalleria.videophoto.data.mapper.convertToModel
import com.jalleria.videophoto.data.mapper.convertToModels
import com.jalleria.videophoto.data.model.AuthModel
import org.junit.Assert.assertEquals
import org.junit.Test

class MapperTest {
    @Test
    fun authAnswerIsStoredLowercasedAndComesBackSo() {
        val model = AuthModel().apply {
            password = "1234"
            securityQuestion = "City?"
            securityAnswer = "Paris"
        }
        val back = model.convertToEntity().convertToModel()
        // "Paris" comes back as "paris", while the password and the question come back unchanged.
        assertEquals("paris", back.securityAnswer)
        assertEquals("1234", back.password)
        assertEquals("City?", back.securityQuestion)
    }

    @Test
    fun nullIntruderNameAndActivityTimesBecomeDefaults() {
        // The entity's name was never set, yet the model's name is an empty string rather than
        // null.
        val intruders = listOf(IntruderEntity().apply { rowId = 3L; addedDate = 9 }).convertToModels()
        assertEquals("", intruders[0].name)
        assertEquals(9, intruders[0].addedDate)
        val activity = ActivityEntity().convertToModel()
        // An entity with no times set maps to 0 for both installedTime and lastLogin.
        assertEquals(0, activity.installedTime)
        assertEquals(0, activity.lastLogin)
    }
}
