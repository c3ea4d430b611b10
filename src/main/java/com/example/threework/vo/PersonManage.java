/*
 * Mutable bean for a station row with a status code and three person counts, read and written only
 * through plain getters and setters.
 */
package com.example.threework.vo;

/**
 * A station of a task with its person counts; status 1 published, 2 closed.
 */
public class PersonManage {

    private Long id;

    private String name;

    /**
     * The status and the counts are boxed Integers that stay null until set, and no check limits
     * status to particular codes.
     */
    private Integer status;

    /**
     * The three counts are stored independently, and nothing here keeps them summing to any total.
     */
    private Integer peopleIn;

    private Integer peopleExamine;

    private Integer peopleLeave;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPeopleIn() {
        return peopleIn;
    }

    public void setPeopleIn(Integer peopleIn) {
        this.peopleIn = peopleIn;
    }

    public Integer getPeopleExamine() {
        return peopleExamine;
    }

    public void setPeopleExamine(Integer peopleExamine) {
        this.peopleExamine = peopleExamine;
    }

    public Integer getPeopleLeave() {
        return peopleLeave;
    }

    public void setPeopleLeave(Integer peopleLeave) {
        this.peopleLeave = peopleLeave;
    }
}
