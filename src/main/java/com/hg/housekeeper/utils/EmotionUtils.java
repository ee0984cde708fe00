package com.hg.housekeeper.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chat emoticons: bracketed names such as "[微笑]" mapped to drawable ids, used by
 * ChatUtils.getEmotionContent to replace the name with its picture. The app ships no emoticon
 * pictures, so the map is empty and emoticon names stay plain text.
 */
public class EmotionUtils {

    /** Emoticon name including brackets -> drawable resource id. */
    public static final Map<String, Integer> EMOTION_STATIC_MAP =
            Collections.unmodifiableMap(new LinkedHashMap<>());
}
