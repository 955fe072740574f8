/*
 * Declares an activity that inherits all its behavior from HostBaseActivity unchanged.
 */
package com.bytedance.ep.host.flutter

import com.bytedance.ep.host.base.HostBaseActivity

class EpFlutterActivity : HostBaseActivity()
