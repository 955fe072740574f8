package com.drariza.scene.teach.mask
