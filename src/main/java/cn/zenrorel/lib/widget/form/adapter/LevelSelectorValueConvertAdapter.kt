/*
 * Fixes the raw side of ValueConvertAdapter to a chain of string options, leaving V open.
 */
package cn.zenrorel.lib.widget.form.adapter

import cn.zenrorel.lib.widget.Option

interface LevelSelectorValueConvertAdapter<V> : ValueConvertAdapter<List<Option<String>>, V>
