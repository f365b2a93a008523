package com.belvivex.optimization.activity

import android.app.Activity

// The feature screens that the home tab opens. Nothing in the app calls anything on them yet.

class AccelerationActivity : Activity()

class AppLockActivity : Activity()

class AppManagementActivity : Activity()

class ClearNotificationActivity : Activity()

class CoolingActivity : Activity()

class GarbageRemovalActivity : Activity()

class LimitedActivity : Activity()

class NetworkDetectionActivity : Activity()

class PictureRecoveryActivity : Activity()

class PowerSavingActivity : Activity()

class SimilarPictureActivity : Activity()

class VideoClearActivity : Activity()

class VirusKillActivity : Activity()

class WeChatClearActivity : Activity()
