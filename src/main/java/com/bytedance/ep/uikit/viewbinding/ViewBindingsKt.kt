package com.bytedance.ep.uikit.viewbinding
