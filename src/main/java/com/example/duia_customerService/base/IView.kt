/*
 * Empty marker type that BasicActivity implements for the chat screens.
 */
package com.example.duia_customerService.base

interface IView
