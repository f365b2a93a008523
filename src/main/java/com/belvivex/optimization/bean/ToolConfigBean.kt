package com.belvivex.optimization.bean

/**
 * Which features show (open) and which are gated by the reward dialog (restrictedOpen), per
 * feature and for all of them.
 */
class ToolConfigBean(var CLEAR_CONFIG: ClearConfigBean?) {

    class ClearConfigBean(
        var acceleration: SwitchBean,
        var cooling: SwitchBean,
        var virusKilling: SwitchBean,
        var notificationBar: SwitchBean,
        var superPowerSaving: SwitchBean,
        var networkDetection: SwitchBean,
        var applyLock: SwitchBean,
        var pictureRecovery: SwitchBean,
        var wxClear: SwitchBean,
        var shortVideoClear: SwitchBean,
        var similarPictures: SwitchBean,
        var applicationManagement: SwitchBean,
        var all: SwitchBean
    )

    class SwitchBean(var open: Int, var restrictedOpen: Int)
}
