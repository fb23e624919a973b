package com.evdanix.duiavideomodule.view

import android.content.Context
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

/**
 * The handout's page handle at the side of the PDF view, showing the current page number.
 */
class VideoScrollHandle(context: Context) : DefaultScrollHandle(context)
