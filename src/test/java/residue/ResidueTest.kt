/*
 * Unit checks for assorted helper classes, each test calling one class's static or instance
 * methods with small, hand-traced inputs and asserting the exact result. Most run without an
 * activity; the Robolectric runner supplies the Android views, main thread, activities and JSON
 * classes that some of the helpers need.
 */
package residue

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import app.buffer.BufferUtils
import app.filter.PredicateHolder
import app.future.FutureCallback
import app.media.util.CommonUtils
import app.serialization.CamcorderProfileProvider
import app.util.JsonArrayValue
import app.util.JsonTruncator
import app.util.LazyValue
import app.util.MainThread
import app.util.UriEncoding
import app.util.WorkDbMigration
import app.viewmodel.ViewModelFactory
import camera.CapturePipeline
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import common.CallbackAdapter
import common.PendingRequest
import common.ResultHandler
import compat.SuppressingStrategy
import config.ConfigActivator
import configstore.ConfigContainer
import gif.GifDrawableEncoder
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import math.gf2.BinaryFieldMath
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.ActionRunnable

@RunWith(RobolectricTestRunner::class)
class ResidueTest {

    /**
     * Elements are two longs, 128 bits, with word 0 holding the low powers: longArrayOf(0, 1 shl
     * 48) is z^112 and longArrayOf(2, 0) is z.
     */
    private fun mul(a: LongArray, b: LongArray) = LongArray(2).also { BinaryFieldMath.multiplyReduce(a, b, it) }

    @Test
    fun binaryFieldMath() {
        // z^112 * z = z^113 = z^9 + 1 modulo z^113 + z^9 + 1
        assertArrayEquals(longArrayOf(0x201L, 0L), mul(longArrayOf(0L, 1L shl 48), longArrayOf(2L, 0L)))
        val a = longArrayOf(0x123456789abcdefL, 0x1abcdef0123L)
        val b = longArrayOf(-0x7edcba9876543211L, 0xfedcba987654L)
        // longArrayOf(1, 0) is the element 1, so multiplying by it returns a unchanged, and the
        // next check shows the order of the factors does not matter.
        assertArrayEquals(a, mul(a, longArrayOf(1L, 0L)))
        assertArrayEquals(mul(a, b), mul(b, a))
        // squareTimes with a count of 1 squares once, so it must equal a multiplied by itself.
        val square = LongArray(2).also { BinaryFieldMath.squareTimes(1, a, it) }
        assertArrayEquals(mul(a, a), square)
        // The xor works element by element: 1 xor 1 = 0, 2 xor 1 = 3, 3 xor 1 = 2, 4 xor 1 = 5.
        val out = LongArray(4).also { BinaryFieldMath.xor(longArrayOf(1, 2, 3, 4), longArrayOf(1, 1, 1, 1), it) }
        assertArrayEquals(longArrayOf(0, 3, 2, 5), out)
        // 10 + (20 - 10) * 0.25 = 12.5, and the points (0,0) and (3,4) are 5 apart.
        assertEquals(12.5f, BinaryFieldMath.lerp(10f, 20f, 0.25f), 0f)
        assertEquals(5f, BinaryFieldMath.distance(0f, 0f, 3f, 4f), 1e-6f)
        // The block receives 5 and returns 6, which invokeInContext hands back.
        val r = runBlocking { BinaryFieldMath.invokeInContext(coroutineContext, 5, null) { (it as Int) + 1 } }
        assertEquals(6, r)
    }

    @Test
    fun jsonTruncator() {
        val obj = JSONObject("""{"a":{"b":{"c":1}},"n":2}""")
        // At depth 1 the object under a is kept, but its own nested object under b becomes the
        // string "...", while the number n is left alone.
        assertEquals("""{"a":{"b":"..."},"n":2}""", JsonTruncator.truncateObject(obj, 1).toString())
        // At depth 0 the inner array becomes "..." and the scalar 1 stays.
        assertEquals("""["...",1]""", JsonTruncator.truncateArray(JSONArray("""[[2],1]"""), 0).toString())
        assertEquals(1, JsonTruncator.rootLength("/a/b"))
        // The root of //server/share/dir covers the two slashes, server, a slash, share and a
        // slash: 2 + 6 + 1 + 5 + 1 = 15.
        assertEquals(15, JsonTruncator.rootLength("//server/share/dir"))
        // a:b has no root, while C: counts both characters.
        assertEquals(0, JsonTruncator.rootLength("a:b"))
        assertEquals(2, JsonTruncator.rootLength("C:"))
        // A null start gives the value itself, and combining 1 and 2 and then adding 3 gives the
        // list 1, 2, 3.
        assertEquals(1, JsonTruncator.accumulate(null, 1))
        assertEquals(listOf(1, 2, 3), JsonTruncator.accumulate(JsonTruncator.accumulate(1, 2), 3))
        val parts = JsonTruncator.toPathParts(File("/a/b"))
        assertEquals(File("/"), parts.root)
        assertEquals(listOf(File("a"), File("b")), parts.segments)
        assertEquals("[1,2]", JsonArrayValue(JSONArray("[1,2]")).asString())
    }

    @Test
    fun uriEncoding() {
        // The escape %2F becomes 0x2F and %ff becomes 0xFF, which is -1 as a signed byte.
        val bytes = UriEncoding.percentDecode("a%2Fb%ff")
        assertEquals(listOf<Byte>(97, 0x2F, 98, -1), bytes.toList())
        // The characters a and b stay literal; every other byte is escaped with uppercase hex.
        assertEquals("a%2Fb%FF", UriEncoding.percentEncode(bytes, "ab"))
        try {
            // An escape with only one hex digit must throw IllegalArgumentException.
            UriEncoding.percentDecode("a%2")
            fail()
        } catch (expected: IllegalArgumentException) {
        }
        assertTrue(UriEncoding.toBoolean(1))
        assertFalse(UriEncoding.toBoolean(0))
    }

    @Test
    fun bufferUtils() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context)
        val inner = FrameLayout(context)
        val leaf = View(context).apply { id = 42 }
        inner.addView(leaf)
        root.addView(inner)
        // The search goes two levels down to find the leaf.
        assertSame(leaf, BufferUtils.findViewByIdRecursive(42, root))
        // Started on a plain View it returns null, even though that view's own id is 42.
        assertNull(BufferUtils.findViewByIdRecursive(42, leaf))
        // Both deferreds are awaited, and their values come back in array order.
        val all = runBlocking { BufferUtils.selectFromArray(arrayOf(CompletableDeferred<Any?>(1), CompletableDeferred<Any?>(2))) }
        assertEquals(listOf(1, 2), all)
        // awaitResult returns the value the LiveData already holds.
        assertEquals(3, BufferUtils.awaitResult(MutableLiveData(3)))
    }

    @Test
    fun gifDrawableEncoder() {
        assertEquals(EncodeStrategy.SOURCE, GifDrawableEncoder().getEncodeStrategy(Options()))
        val bytes = ByteArray(9)
        // The eight bytes go in low byte first from index 1, so index 0 stays 0 and index 1 gets
        // 0x08.
        GifDrawableEncoder.writeLongLittleEndian(0x0102030405060708L, 1, bytes)
        assertArrayEquals(byteArrayOf(0, 8, 7, 6, 5, 4, 3, 2, 1), bytes)
        assertTrue(GifDrawableEncoder.isMediaStoreUri(Uri.parse("content://media/external/images/1")))
        assertFalse(GifDrawableEncoder.isMediaStoreUri(Uri.parse("file:///sdcard/a.gif")))
        assertNull(GifDrawableEncoder.blankToNull("  "))
    }

    @Test
    fun commonUtils() {
        // The hex parse accepts either case, 0a giving 10 and FF giving -1, while bytesToHex
        // writes lowercase.
        assertArrayEquals(byteArrayOf(10, -1), CommonUtils.hexToBytes("0aFF"))
        assertEquals("0aff", CommonUtils.bytesToHex(byteArrayOf(10, -1)))
        // the high word of 1 * 0xFFFFFFFF is 0, with no carry added
        assertEquals(0, CommonUtils.mulHighShift(1, -1, 32))
        val descriptor = buildClassSerialDescriptor("T") {
            element<Int>("a")
            element<Int>("b")
            element<Int>("c")
        }
        try {
            // Bits 0 and 2 were seen out of the required bits 0 to 2, so only bit 1, element b, is
            // reported missing.
            CommonUtils.throwMissingFields(0b101, 0b111, descriptor)
            fail()
        } catch (e: MissingFieldException) {
            assertEquals(listOf("b"), e.missingFields)
        }
    }

    @Test
    fun workDbMigration() {
        val dict = JSONObject("""{"a":{"b":2}}""")
        // The list holds the dictionary followed by the keys to follow, a then b, reaching 2.
        assertEquals(2, WorkDbMigration.getDictProperty("f", listOf(dict, "a", "b")))
        assertEquals(2, WorkDbMigration.getDictPropertyOrDefault(listOf(dict, "a", "b"), 0, true))
        // The key x is absent, so the default 0 comes back.
        assertEquals(0, WorkDbMigration.getDictPropertyOrDefault(listOf(dict, "x", "b"), 0, true))
        assertEquals("""{"a":{"b":2}}""", WorkDbMigration.toShortString(dict))
        try {
            // A level of 10 must be refused and -1 accepted, which matches
            // java.util.zip.Deflater's levels 0 to 9 plus -1 for the default.
            WorkDbMigration().checkGzipLevel(10)
            fail()
        } catch (expected: IllegalArgumentException) {
        }
        WorkDbMigration().checkGzipLevel(-1)
    }

    @Test
    fun smallHelpers() {
        var runs = 0
        // The initializer runs only once, so the second get still returns 1.
        val lazy = LazyValue { ++runs }
        assertEquals(1, lazy.get())
        assertEquals(1, lazy.get())
        // Robolectric runs the test body on the main thread.
        assertTrue(MainThread.isMainThread())
        val cause = Exception("a")
        val other = Exception("b")
        // other becomes the only exception suppressed by cause.
        SuppressingStrategy().addSuppressed(cause, other)
        assertSame(other, cause.suppressed.single())
        // With the same argument 0.0, instance 3 returns false and instance 4 returns true.
        assertFalse(ViewModelFactory(3).validate(0.0))
        assertTrue(ViewModelFactory(4).validate(0.0))
        assertEquals("n5", ViewModelFactory.appendNumber(5, "n"))
    }

    @Test
    fun futureCallbackCompletesWhenPayloadDoes() {
        lateinit var inner: CallbackToFutureAdapter.Completer<Any>
        val payload = CallbackToFutureAdapter.getFuture<Any> { inner = it; "payload" }
        // The outer future takes FutureCallback as its resolver and stays pending until the
        // payload future completes.
        val outer = CallbackToFutureAdapter.getFuture(FutureCallback(payload, 0))
        assertFalse(outer.isDone)
        // The payload completes with 1, yet the outer future completes with null.
        inner.set(1)
        assertNull(outer.get(1, TimeUnit.SECONDS))
    }

    @Test
    fun actionRunnableBackPressFinishesWithoutRecursing() {
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        // run() with 2 must leave the activity finishing, and the test returning at all shows the
        // call did not recurse.
        ActionRunnable(activity, 2).run()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun readLongFromBytesSwapsPairsForLittleEndian() {
        val bytes = byteArrayOf(1, 2, 3, 4)
        // With false the bytes are taken as 16-bit pairs, each pair read low byte first, giving
        // 0x0201 then 0x0403; with true they are read in order as 0x01020304.
        assertEquals(0x02010403L, CamcorderProfileProvider.readLongFromBytes(bytes, false))
        assertEquals(0x01020304L, CamcorderProfileProvider.readLongFromBytes(bytes, true))
        // Reading leaves the input array unchanged.
        assertEquals(1, bytes[0].toInt())
    }

    @Test
    fun capturePipelineStepCompletesWithItsValue() {
        val request = PendingRequest()
        // The step's owner exposes a controller that wraps the pending request, which is how the
        // outer adapter reaches that request.
        val step = object : CapturePipeline.Step {
            override val isEnabled = true
            override val owner = object : CapturePipeline.Owner {
                override val controller: Any = CallbackAdapter(request, 0)
            }
        }
        // The future returned by apply stays pending until the request's completer is set, and
        // then it carries that same value.
        val future = CallbackAdapter(step, 0).apply(null)
        assertFalse(future.isDone)
        request.completer!!.set("captured")
        assertEquals("captured", future.get(1, TimeUnit.SECONDS))
    }

    @Test
    fun predicateHolderKind1RefusesFramesAsExoPlayer() {
        // a COMM frame, which kind 0 takes
        assertTrue(PredicateHolder(0).evaluate(3, 'C'.code, 'O'.code, 'M'.code, 'M'.code))
        // The frame ID is passed as four char codes after the 3; kind 0 accepts it and kind 1
        // refuses it.
        assertFalse(PredicateHolder(1).evaluate(3, 'C'.code, 'O'.code, 'M'.code, 'M'.code))
    }

    @Test
    fun resultHandlerKind0HandsFetchedExperimentsOn() {
        // Records the list that replaceAll receives, so its contents can be checked.
        var replaced: List<Map<String, String>>? = null
        val activator = object : ConfigActivator {
            override val cache = object : ConfigActivator.ConfigCache {
                override var cachedTask: Task<*>? = null
                override val storage = object : ConfigActivator.Storage {
                    override fun clear() {}
                }
            }
            override val experimentUpdater = object : ConfigActivator.ExperimentUpdater {
                override fun replaceAll(experiments: List<Map<String, String>>) {
                    replaced = experiments
                }
            }
        }
        val fetched = object : ConfigContainer {
            override val experiments = JSONArray("""[{"experimentId":"e1","variantId":2}]""")
        }
        // then returns true, and each experiment becomes a map of strings, so the number 2 in
        // variantId arrives as "2".
        assertTrue(ResultHandler(activator, 0).then(Tasks.forResult(fetched)))
        assertEquals(listOf(mapOf("experimentId" to "e1", "variantId" to "2")), replaced)
    }

    @Test
    fun decodePolymorphicPicksTheSerializerByItsDiscriminator() {
        // Reads only the text element; serializing is not needed here.
        val note = object : KSerializer<String> {
            override val descriptor = buildClassSerialDescriptor("note") { element<String>("text") }
            override fun serialize(encoder: Encoder, value: String) = throw UnsupportedOperationException()
            override fun deserialize(decoder: Decoder): String =
                decoder.decodeStructure(descriptor) { decodeElementIndex(descriptor); decodeStringElement(descriptor, 0) }
        }
        // Registers the note serializer as the String subclass of Any, under the serial name note.
        val json = Json { serializersModule = SerializersModule { polymorphic(Any::class) { subclass(String::class, note) } } }
        // Routes decoding through decodePolymorphic, with Json's default type key as the
        // discriminator.
        val viaProvider = object : DeserializationStrategy<Any?> {
            override val descriptor = PolymorphicSerializer(Any::class).descriptor
            override fun deserialize(decoder: Decoder) =
                CamcorderProfileProvider.decodePolymorphic(decoder as JsonDecoder, PolymorphicSerializer(Any::class))
        }
        assertEquals("hi", json.decodeFromString(viaProvider, """{"type":"note","text":"hi"}"""))
        try {
            // No subclass is registered as memo, so decoding must fail with a
            // SerializationException that names that discriminator.
            json.decodeFromString(viaProvider, """{"type":"memo","text":"hi"}""")
            fail()
        } catch (e: SerializationException) {
            assertTrue(e.message!!.contains("class discriminator 'memo'"))
        }
    }
}
