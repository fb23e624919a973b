/*
 * A calculator dialog that evaluates strictly left to right with BigDecimal, with no operator
 * precedence. Each key calls press, which keeps the running total in result, the operator awaiting
 * its right operand in pendingOp, the digits being typed in input and the shown formula in
 * expression; apply does the arithmetic. The expression line's visibility is read only in
 * onCreateView, so settings must be set before the view is created.
 */
package com.evdanix.qbank.view.calculator

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 答题时用的计算器:数字、小数点、加减乘除、清除和等号,按输入顺序逐步计算;
 * settings.setExpressionShown(true) 时在结果上方显示算式
 */
class CalcDialog : DialogFragment() {

    class CalcSettings {
        var isExpressionShown = false
            private set

        fun setExpressionShown(shown: Boolean): CalcSettings {
            isExpressionShown = shown
            return this
        }
    }

    val settings = CalcSettings()

    private var result: BigDecimal? = null
    private var pendingOp: Char? = null
    private var input = ""
    private var expression = ""
    private lateinit var expressionView: TextView
    private lateinit var valueView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        expressionView = TextView(context).apply { gravity = Gravity.END }
        valueView = TextView(context).apply { gravity = Gravity.END; textSize = 28f; text = "0" }
        expressionView.visibility = if (settings.isExpressionShown) View.VISIBLE else View.GONE
        root.addView(expressionView)
        root.addView(valueView)
        val grid = GridLayout(context)
        grid.columnCount = 4
        for (key in listOf("7", "8", "9", "÷", "4", "5", "6", "×", "1", "2", "3", "-", "C", "0", ".", "+", "=")) {
            grid.addView(Button(context).apply {
                text = key
                setOnClickListener { press(key[0]) }
            })
        }
        root.addView(grid)
        return root
    }

    /** 按一个键:数字和小数点接到输入上,运算符先算出前一步,= 给出结果,C 清空 */
    fun press(key: Char) {
        when (key) {
            in '0'..'9', '.' -> {
                if (key == '.' && input.contains('.')) return
                input += key
                expression += key
                valueView.text = input
            }
            'C' -> {
                result = null; pendingOp = null; input = ""; expression = ""
                valueView.text = "0"
            }
            else -> {
                // This is null when nothing was typed since the last operator, or when input is a
                // lone '.'. Two operators in a row therefore leave result alone and make the later
                // one pendingOp.
                val value = input.toBigDecimalOrNull()
                if (value != null) {
                    // The first operand, or a number typed after '=' cleared pendingOp, replaces
                    // result; otherwise the pending operator folds it in. For example, 2 + 3 × 4 =
                    // gives 5 at × and 20 at =, not 14.
                    val next = if (result == null || pendingOp == null) value else apply(result!!, pendingOp!!, value)
                    // On division by zero, the divisor's digits are removed from expression and
                    // input is cleared. result and pendingOp stay, so typing another number
                    // retries the same step.
                    if (next == null) {
                        expression = expression.dropLast(input.length)
                        input = ""
                        valueView.text = "Error"
                        expressionView.text = expression
                        return
                    }
                    result = next
                }
                input = ""
                if (key == '=') {
                    pendingOp = null
                    // stripTrailingZeros drops division padding, so 1 ÷ 4 shows 0.25 rather than
                    // 0.2500000000. toPlainString keeps 10 from showing as 1E+1. 0 is shown when
                    // nothing was entered.
                    valueView.text = result?.stripTrailingZeros()?.toPlainString() ?: "0"
                    expression = ""
                } else {
                    pendingOp = key
                    expression += key
                }
            }
        }
        expressionView.text = expression
    }

    /**
     * Every operator other than +, - and × divides. A zero divisor returns null instead of letting
     * divide throw, and quotients are rounded half-up to 10 places, e.g. 2 ÷ 3 = 0.6666666667.
     */
    private fun apply(left: BigDecimal, op: Char, right: BigDecimal): BigDecimal? = when (op) {
        '+' -> left.add(right)
        '-' -> left.subtract(right)
        '×' -> left.multiply(right)
        else -> if (right.signum() == 0) null else left.divide(right, 10, RoundingMode.HALF_UP)
    }
}
