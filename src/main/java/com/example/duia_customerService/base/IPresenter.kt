/*
 * Contract tying a presenter to one view type: attach first, detach last.
 */
package com.example.duia_customerService.base

interface IPresenter<V : IView> {
    fun onAttach(view: V)
    fun onDetach()
}
