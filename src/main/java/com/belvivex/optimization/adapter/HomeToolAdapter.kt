package com.belvivex.optimization.adapter

import android.content.Context
import com.belvivex.optimization.fragment.HomeFragment.HomeBean

/** The tool list's rows, bound as the tiles are, into item_home_tool. */
class HomeToolAdapter(context: Context?, list: List<HomeBean>, layoutId: Int) :
    HomeAdapter(context, list, layoutId)
