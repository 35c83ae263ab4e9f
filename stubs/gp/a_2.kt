// Short name for Retrofit's GsonConverterFactory.
package gp

import retrofit2.converter.gson.GsonConverterFactory

object a_2 {
    fun f(): GsonConverterFactory = GsonConverterFactory.create()
}
