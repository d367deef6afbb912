/*
 * Gson-mapped team record. Each public field is filled from the JSON key in its SerializedName,
 * and Expose includes all five fields.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamModel {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("uniqueId")
    @Expose
    public Integer uniqueId;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("slug")
    @Expose
    public String slug;
}
