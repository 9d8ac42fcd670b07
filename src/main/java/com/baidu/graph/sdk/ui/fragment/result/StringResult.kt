/*
 * Holds a mutable string result and passes its fragment type to BaseResult.
 */
package com.baidu.graph.sdk.ui.fragment.result

import com.baidu.graph.sdk.ui.FragmentType

open class StringResult(var result: String, fragmentType: FragmentType) : BaseResult(fragmentType)
