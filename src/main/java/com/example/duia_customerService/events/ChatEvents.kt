package com.example.duia_customerService.events

/** Asks the chat screen to send the chosen options to the CRM. */
class UploadCrmEvent

/** Switches the chat screen to another entNumber. */
class ToOtherChatEvent(val entNumber: Int)
