package com.briroria.tears

import com.lantafen.tool.RandomUtils
import org.apache.commons.lang3.StringUtils

// Random number from 0 to 999, padded to three digits with '0'
object RandomDigitsSupplier : () -> String {
    /**
     * Stateless singleton, so one instance serves anywhere a () -> String is expected.
     */
    override fun invoke(): String {
        return StringUtils.leftPad(RandomUtils.randomRange(0, 999).toString(), 3, '0')
    }
}
