// Stand-in for com.sen.basic's BaseBean (the base library, which no registry serves): the base
// of the answer beans.
package com.sen.basic.bean

open class BaseBean
